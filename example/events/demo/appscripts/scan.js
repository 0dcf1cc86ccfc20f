// A scanned code (data.data) becomes a result sheet: a topic block and the nav "info".
({
  nav: { _id: "info" },
  headerCardBlock: {
    type: "topic",
    embeddedBlockData: {
      content: { title: "Scanned " + data.data, time: "now", description: "Read by the " + data.source + "." },
      blockTheme: { background_color_topic: "#E3F2FD" }
    }
  }
})

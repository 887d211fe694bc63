// 网上调查页：收集每道题选中的答案，交给 method.submitResult；有题未选时交空串
function getinputvalues() {
	var titles = document.getElementsByName("titleid");
	var items = [];
	for (var i = 0; i < titles.length; i++) {
		var id = titles[i].value;
		var inputs = document.getElementsByName((titles[i].getAttribute("value2") == "1" ? "radio" : "chk") + id);
		var answers = [];
		for (var j = 0; j < inputs.length; j++) {
			if (inputs[j].checked) answers.push(inputs[j].value);
		}
		if (answers.length == 0) {
			method.submitResult("");
			return;
		}
		items.push("{\"titleId\":\"" + id + "\",\"answerIds\":\"" + answers.join(",") + "\"}");
	}
	method.submitResult("\"result\":[" + items.join(",") + "]");
}
